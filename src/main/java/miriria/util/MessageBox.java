/*
 * Thin wrappers that show a toast on the given context with the short or long display duration.
 */
package miriria.util;

import android.content.Context;
import android.widget.Toast;

public class MessageBox {

    public static void ShowMsgShort(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowMsgLong(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
