package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentServersBinding;
import strings.StringDecoder;
import app.views.ViewExtensions;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import ff.j0_2;

/**
 * The type value selects the branch and the class target must have. A mismatch throws
 * ClassCastException at the cast.
 */
public final class ServerUpdateClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ServerUpdateClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainFragment mainFragment = (MainFragment) this.target;
                xe.g_2.f(StringDecoder.decodeString(-50807994854066L), mainFragment);
                mainFragment.connect();
                return;
            case 1:
                ServersFragment serversFragment = (ServersFragment) this.target;
                xe.g_2.f("this$0", serversFragment);
                mg.a_2.a.a("Update servers");
                View progressBar = ((FragmentServersBinding) serversFragment.getBinding()).loadingServers;
                xe.g_2.e("binding.loadingServers", progressBar);
                // Visibility 0 shows the progress bar. The refresh button gets 4, INVISIBLE, so it
                // keeps its layout space, unlike GONE.
                progressBar.setVisibility(0);
                RecyclerView recyclerView = ((FragmentServersBinding) serversFragment.getBinding()).serversList;
                xe.g_2.e("binding.serversList", recyclerView);
                ViewExtensions.hide(recyclerView);
                View imageButton = ((FragmentServersBinding) serversFragment.getBinding()).refresh;
                xe.g_2.e("binding.refresh", imageButton);
                imageButton.setVisibility(4);
                // The loading state is set before the refresh is launched, so it already shows
                // however soon the work begins.
                androidx.lifecycle.f0_2.y(androidx.activity.l_2.q(serversFragment.G()), j0_2.b, new ServersFragment.RefreshServersAction(serversFragment, null), 2);
                return;
            default:
                SwitchPreferenceCompat.L((SwitchPreferenceCompat) this.target, view);
                return;
        }
    }
}
