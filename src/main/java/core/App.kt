package core

import android.app.Application
import com.google.firebase.FirebaseApp

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Set up from the project settings the app ships (string resources), for Crashlytics.
        FirebaseApp.initializeApp(this)
    }

    companion object {
        lateinit var instance: Application
    }
}
