// Stand-in for Firebase In-App Messaging (not served here): the stored list of impressions
// (CampaignImpressionList), built through the protobuf builder stand-in.
package impressions;

import com.google.protobuf.n_2;

import java.util.ArrayList;
import java.util.List;

public final class ImpressionList extends n_2 {
    public final List<Impression> impressions = new ArrayList<>();

    public static n_2.a_2 newBuilder(ImpressionList prototype) {
        return new n_2.a_2(prototype);
    }

    public static void append(Impression impression, ImpressionList list) {
        list.impressions.add(impression);
    }

    @Override
    protected n_2 copy() {
        ImpressionList copy = new ImpressionList();
        copy.impressions.addAll(impressions);
        return copy;
    }
}
