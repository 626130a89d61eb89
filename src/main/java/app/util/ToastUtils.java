/*
 * Shows a short toast from a string resource using a custom layout, built on the application
 * context so no activity is needed. It is placed with gravity 88 and shifted on the y axis by the
 * dp20 dimension.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.application.MyApplication;
import com.digi.catsambe.R;

public class ToastUtils {
    public static void showToast(int strId) {
        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.toast_view, null);
        //实例化ToastView中的文本框
        TextView text = view.findViewById(R.id.toast_text);
        //设置文本框中的文本
        text.setText(strId);
        //实例化Toast
        Toast toast = new Toast(MyApplication.getInstance());
        int gravity = 88;
        toast.setGravity(gravity, 0, (int) MyApplication.getInstance().getResources().getDimension(R.dimen.dp20));
        //调整显示的时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //将自定义的布局文件设置给Toast对象
        toast.setView(view);
        //显示该Toast
        toast.show();
    }
}
