/*
 * A borderless, centered loading dialog with a message, kept as one static instance per Activity
 * context. Callers get it from getInstance, set the message and then show it, and onCreate sizes
 * the window and applies the message.
 */
package com.example.sohaads.ads.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.example.sohaads.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog loadingDialog;
    private String thongBao;
    private TextView txtThongBao;
    private final Context ownerContext;

    public LoadingDialog(Context context) {
        super(context);
        ownerContext = context;
    }

    /**
     * Built with the context passed in. A call from another Activity builds a new dialog for it,
     * so none stays bound to a finished Activity.
     */
    public static LoadingDialog getInstance(Context context) {
        // Compares by reference, so repeated calls from the same Activity get the same dialog, and
        // its onCreate runs only once.
        if (loadingDialog == null || loadingDialog.ownerContext != context) {
            loadingDialog = new LoadingDialog(context);
        }

        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.soha_dialog_loading);
        DisplayMetrics dm = getWindow().getContext().getResources().getDisplayMetrics();
        // The window is 70% of the screen width and 0.618 of that in height, so a 1080 px wide
        // screen gives w = 756 and h = (int) 467.208 = 467.
        int w = (int) (dm.widthPixels * 0.7);
        int h = (int) (w * 0.618);
        getWindow().setLayout(w, h);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only touches outside the dialog are ignored; this does not change whether the back key
        // cancels it.
        setCanceledOnTouchOutside(false);

        // The message is read only here, so setThongBao must be called before the first show() to
        // appear in the dialog.
        if (thongBao != null) {
            txtThongBao = findViewById(R.id.txtThongBao);
            txtThongBao.setText(thongBao);
        }
    }

    public void setThongBao(String thongBao) {
        this.thongBao = thongBao;
    }
}
