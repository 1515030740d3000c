package com.brilelin.ovpn.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.callbacks.AppPrefs
import app.ui.handlers.IntroFragment

/**
 * The first screen: privacy and terms, then onboarding. A user who accepted them before goes
 * straight to home.
 */
class IntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPrefs.prefs().getBoolean(AppPrefs.KEY_ACCEPTED, false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, IntroFragment()).commit()
        }
    }

    /**
     * Back returns to the screen that opened the fragment.
     */
    fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }
}
