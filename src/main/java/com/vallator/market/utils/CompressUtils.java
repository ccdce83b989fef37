package com.vallator.market.utils;

import android.content.Context;

import io.reactivex.Observable;

import java.io.File;

public class CompressUtils {

    /**
     * A smaller JPEG of the image, written into dir (made when missing), delivered on the main
     * thread.
     */
    public static Observable<File> compressImg(Context context, File file, String dir) {
        return Observable.fromCallable(() -> {
            new File(dir).mkdirs();
            return FileWebUtil.compressFile(file.getPath(), dir + "/" + System.currentTimeMillis() + ".jpg");
        }).compose(SubscribeUtils.switchSchedulers());
    }
}
