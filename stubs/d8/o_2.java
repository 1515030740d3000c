// Stand-in for an unidentified library class (shrunk name d8.o_2, not served here): the target of
// SelectAllAppsClickListener's type 1, whose u() the click runs.
package d8;

public interface o_2 {
    void u();
}
