package com.tormetix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of a toast: on the platform at target 28 a toast made with makeText has a view,
 * a framed background holding the message as android.R.id.message. Robolectric's toast has none.
 */
@Implements(Toast.class)
public class PlatformToast extends ShadowToast {

    private View view;

    @Implementation
    @Override
    protected View getView() {
        if (view == null) {
            LinearLayout frame = new LinearLayout(RuntimeEnvironment.getApplication());
            frame.setBackground(new ColorDrawable(Color.DKGRAY));
            TextView message = new TextView(frame.getContext());
            message.setId(android.R.id.message);
            message.setText(ReflectionHelpers.<String>getField(this, "text"));
            frame.addView(message);
            view = frame;
        }
        return view;
    }
}
