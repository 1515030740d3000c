/*
 * Click handler where type 0 starts a connection from the main screen, type 1 refreshes the
 * servers list, and any other type forwards the click to a switch preference. The refresh swaps
 * the list for a progress bar on the main thread, then runs the reload on a background dispatcher.
 */
package app.ui.handlers;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentServersBinding;
import checks.Checks;
import logging.AppLog;
import strings.StringDecoder;
import extensions.ViewExtensions;

import com.takisoft.preferencex.SwitchPreferenceCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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
                Checks.paramNotNull(StringDecoder.decodeString(-50807994854066L), mainFragment);
                mainFragment.connect();
                return;
            case 1:
                ServersFragment serversFragment = (ServersFragment) this.target;
                Checks.paramNotNull("this$0", serversFragment);
                AppLog.getInstance().info("Update servers");
                View progressBar = ((FragmentServersBinding) serversFragment.getBinding()).loadingServers;
                Checks.valueNotNull("binding.loadingServers", progressBar);
                progressBar.setVisibility(0);
                RecyclerView recyclerView = ((FragmentServersBinding) serversFragment.getBinding()).serversList;
                Checks.valueNotNull("binding.serversList", recyclerView);
                ViewExtensions.hide(recyclerView);
                View imageButton = ((FragmentServersBinding) serversFragment.getBinding()).refresh;
                Checks.valueNotNull("binding.refresh", imageButton);
                // 4 is View.INVISIBLE, which hides the refresh button but keeps its space in the
                // layout, unlike GONE.
                imageButton.setVisibility(4);
                // The reload runs on the IO dispatcher in the view lifecycle's scope, so it is
                // cancelled when the fragment's view is destroyed. getViewLifecycleOwner throws if
                // called while the fragment has no view.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(serversFragment.getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ServersFragment.RefreshServersAction(serversFragment));
                return;
            default:
                ((SwitchPreferenceCompat) this.target).performClick();
                return;
        }
    }
}
