// Stand-in for the picture picker library's UpLoadHeadImageDialog (an outside library not available here): a
// dialog with two buttons, camera or gallery, that starts that intent for a result from the fragment.
package com.mobile.choosepicture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class UpLoadHeadImageDialog extends Dialog {

    private final Fragment mFragment;

    public UpLoadHeadImageDialog(Activity activity, Fragment fragment) {
        super(activity);
        mFragment = fragment;
        ChoosePictureTools.getInstance().setContext(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);

        Button cameraButton = new Button(activity);
        cameraButton.setText("拍照");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ChoosePictureTools.REQUEST_CAMERA);
            }
        });
        layout.addView(cameraButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button galleryButton = new Button(activity);
        galleryButton.setText("从相册选择");
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                start(intent, ChoosePictureTools.REQUEST_GALLERY);
            }
        });
        layout.addView(galleryButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    private void start(Intent intent, int requestCode) {
        mFragment.startActivityForResult(intent, requestCode);
        dismiss();
    }
}
