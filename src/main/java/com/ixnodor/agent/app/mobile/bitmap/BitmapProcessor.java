/*
 * Wraps each BitmapFactory decode overload in a static method that takes the same arguments plus
 * the calling class and method names. Every wrapper first asks ConfigModel whether collection item
 * 18 is on, and if it is not, returns the plain BitmapFactory result. When it is on, two
 * IxnodorTimer millisecond readings bracket the decode. InteractionManager.insertCommonEvent then
 * records the start time, the elapsed time, the caller names and the type "image". Both paths
 * return the decoded Bitmap unchanged, including a null from a failed decode.
 */
package com.ixnodor.agent.app.mobile.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.interaction.InteractionManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.FileDescriptor;
import java.io.InputStream;

/**
 * Extending BitmapFactory lets the nested Options type be named without qualification; every
 * method still calls BitmapFactory explicitly.
 */
public class BitmapProcessor extends BitmapFactory {

    /**
     * Byte-array overload: offset and length select the slice of data to decode, and the two
     * trailing strings are used only in the recorded event.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, String userClassName, String userMethodName) {
        // Checked on each call; when collection is off, no timer readings are taken and no event
        // is made.
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeByteArray(data, offset, length);
        }
        // The timestamps sit right around the decode, so the duration covers BitmapFactory's work
        // and not the config check.
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        // Duration is endTime minus startTime, so readings of 1000 and 1042 give 42 ms. If the
        // decode throws, this line is never reached and no event is recorded.
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Path overload with the same enable check, timing and event as the others.
     */
    public static Bitmap decodeFile(String pathName, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeFile(pathName);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * File-descriptor overload; the descriptor is not closed here.
     */
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeFileDescriptor(fd);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Resource overload; id is resolved through res by BitmapFactory.
     */
    public static Bitmap decodeResource(Resources res, int id, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return  BitmapFactory.decodeResource(res, id);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * value, pad and opts pass through untouched, so density scaling and padding output behave
     * exactly as in BitmapFactory.decodeResourceStream.
     */
    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Stream overload; the stream is read by the decode and is not closed here.
     */
    public static Bitmap decodeStream(InputStream is, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeStream(is);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Like the first byte-array wrapper but forwards opts. With inJustDecodeBounds set, the timed
     * decode returns null, yet an event is still recorded.
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeByteArray(data, offset, length, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Path overload with Options. A file that cannot be decoded yields null, and that null is
     * still timed and reported.
     */
    public static Bitmap decodeFile(String pathName, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeFile(pathName, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * outPadding, when non-null, is filled by BitmapFactory with any padding read from the image.
     */
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * Options-aware resource overload with the same check and event.
     */
    public static Bitmap decodeResource(Resources res, int id, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeResource(res, id, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

    /**
     * As in every wrapper here, the event type is "image" whichever source was decoded.
     */
    public static Bitmap decodeStream(InputStream is, Rect outPadding, Options opts, String userClassName, String userMethodName) {
        if(!ConfigModel.getInstance().isCollect(18)){
            return BitmapFactory.decodeStream(is, outPadding, opts);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
        long endTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startTime, endTime - startTime, userClassName, userMethodName, "image");
        return bitmap;
    }

}
