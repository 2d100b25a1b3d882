// Stand-in for Crisp's chat screen (not served by a registry; the chat service is not rebuilt): shows who would chat.
package im.crisp.client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Crisp " + Crisp.websiteId + "\n" + Crisp.userEmail + "\n" + Crisp.userNickname);
        setContentView(text);
    }
}
