// Stand-in for Firebase In-App Messaging models (not served here): the proto-to-model decoder (ProtoMarshallerClient) for
// texts and actions. An unset action is read as an action without URL, as a proto's default instance is;
// a button is kept only when it has a text.
package fiammodel;

import android.text.TextUtils;

import fiamcore.ActionProto;
import fiamcore.ButtonProto;
import fiamcore.TextProto;

public final class ModelDecoder {
    public static MessageAction.Builder decodeActionBuilder(ActionProto action) {
        MessageAction.Builder builder = new MessageAction.Builder();
        if (action != null && !TextUtils.isEmpty(action.actionUrl)) {
            builder.url = action.actionUrl;
        }
        return builder;
    }

    public static MessageText decodeText(TextProto text) {
        return new MessageText(text.text, text.hexColor);
    }

    public static MessageAction decodeAction(ActionProto action, ButtonProto button) {
        MessageAction.Builder builder = decodeActionBuilder(action);
        if (button != null && button.text != null && !TextUtils.isEmpty(button.text.text)) {
            builder.button = new MessageButton(decodeText(button.text), button.buttonHexColor);
        }
        return new MessageAction(builder.url, builder.button);
    }
}
