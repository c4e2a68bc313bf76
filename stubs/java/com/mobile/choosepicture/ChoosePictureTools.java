// Stand-in for the picture picker library's ChoosePictureTools (an outside library not available here): turns
// the camera's or gallery's result into a file path and hands it to the listener, or tells it the user backed out.
package com.mobile.choosepicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChoosePictureTools {

    public static final int REQUEST_CAMERA = 0x3101;
    public static final int REQUEST_GALLERY = 0x3102;

    private static ChoosePictureTools sInstance;

    private Context mContext;
    private OnChoosePictureListener mListener;

    private ChoosePictureTools() {
    }

    public static synchronized ChoosePictureTools getInstance() {
        if (sInstance == null) {
            sInstance = new ChoosePictureTools();
        }
        return sInstance;
    }

    public void setOnChoosePictureListener(OnChoosePictureListener listener) {
        mListener = listener;
    }

    /**
     * 由选图对话框设置，用来复制图片到缓存目录
     */
    void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 处理拍照或相册的返回结果；别的请求码不是本库的，忽略
     */
    public void upLoadImage(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (mListener == null) {
            return;
        }
        String filePath = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                filePath = toFilePath(data);
            } catch (IOException e) {
                // 读不到图片，按取消处理
                filePath = null;
            }
        }
        if (filePath != null) {
            mListener.OnChoose(filePath);
        } else {
            mListener.OnCancel();
        }
    }

    private String toFilePath(Intent data) throws IOException {
        Uri uri = data.getData();
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (uri != null && "content".equals(uri.getScheme())) {
            return copyToCache(uri);
        }
        // 相机未指定输出文件时，缩略图放在 "data" 里
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            return writeJpeg((Bitmap) thumbnail);
        }
        return null;
    }

    private String copyToCache(Uri uri) throws IOException {
        File file = File.createTempFile("choose_picture_", ".jpg", mContext.getCacheDir());
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file.getAbsolutePath();
    }

    private String writeJpeg(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("choose_picture_", ".jpg", mContext.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
