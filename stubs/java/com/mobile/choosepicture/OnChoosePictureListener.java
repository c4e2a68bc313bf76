// Stand-in for the picture picker library's OnChoosePictureListener (an outside library not available here).
package com.mobile.choosepicture;

public interface OnChoosePictureListener {

    void OnChoose(String filePath);

    void OnCancel();
}
