// Stand-in for the toast library (not served here): a Toast that shows the text on a colour
// that tells its type.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int DEFAULT = 5;
    public static final int CONFUSING = 6;

    public static Toast makeText(Context context, String text, int length, int type) {
        Toast toast = Toast.makeText(context, text, length);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 20, 32, 20);
        view.setBackgroundColor(type == SUCCESS ? 0xFF2E7D32 : type == WARNING ? 0xFFE65100
                : type == ERROR ? 0xFFC62828 : type == CONFUSING ? 0xFF6A1B9A : 0xFF424242);
        toast.setView(view);
        return toast;
    }
}
