/*
 * Shows the member registration layout and has no other behaviour.
 */
package miriria.digitalcollection;

import android.app.Activity;
import android.os.Bundle;

public class MemberRegActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_reg);
    }
}
