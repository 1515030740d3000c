/*
 * Orders applications by name using the names' own compareTo, so sorting a list with it puts apps
 * in ascending name order.
 */
package app.ui.handlers;

import com.brilelin.ovpn.data.models.Application;

import java.util.Comparator;

public final class ApplicationNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Application application1 = (Application) first;
        Application application2 = (Application) second;
        return Integer.valueOf(application1.getName().compareTo(application2.getName()));
    }
}
