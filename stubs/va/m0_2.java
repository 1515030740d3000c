// Stand-in for Remote Config's activate() continuation (Remote Config is not a dependency here), once both
// cache reads are complete: fetched configs not yet activated become the activated configs and
// the fetched cache is emptied (true); otherwise nothing changes (false).
package va;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import wb.a_2;
import xb.e_2;

public final class m0_2 implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final a_2 remoteConfig;
    private final Task<e_2> fetchedTask;
    private final Task<e_2> activatedTask;

    public m0_2(a_2 remoteConfig, Task<e_2> fetchedTask, Task<e_2> activatedTask) {
        this.remoteConfig = remoteConfig;
        this.fetchedTask = fetchedTask;
        this.activatedTask = activatedTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> all) {
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            return Tasks.forResult(false);
        }
        e_2 fetched = fetchedTask.getResult();
        e_2 activated = activatedTask.isSuccessful() ? activatedTask.getResult() : null;
        if (activated != null && activated.fetchTime == fetched.fetchTime) {
            return Tasks.forResult(false);
        }
        remoteConfig.activated.container = fetched;
        remoteConfig.fetched.container = null;
        return Tasks.forResult(true);
    }
}
