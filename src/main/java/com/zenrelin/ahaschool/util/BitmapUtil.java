/*
 * Bitmap conversions: decoding a raw resource, Base64 text or a URL (through Picasso) into a
 * Bitmap, encoding a Bitmap to JPEG bytes, and making a small blurred copy with RenderScript. The
 * Base64 and URL helpers print the stack trace and return null on failure instead of throwing.
 */
package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 直接使用BitmapFactory读取文件, 不缩放
     */
    public static Bitmap readBitmapByRes(Context context, int resId) {
        /*采用BitmapFactory读取*/
        InputStream inputStream = context.getResources().openRawResource(resId);
        // Null options mean a full-size decode with no sampling; decodeStream returns null when
        // the data is not an image.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        try {
            inputStream.close();
        } catch (Exception e) {
            LogUtil.logError("readBitmapByRes", e);
        }
        return bitmap;
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            // A null bitmap yields an empty array rather than null.
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // Recycling happens only after compress has written the bytes; with needRecycle true, the
        // caller's bitmap is unusable afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            LogUtil.logError("bmpToByteArray", e);
        }
        return result;
    }

    /**
     * Scales the input down to 1/8 of its size and applies a RenderScript blur to the scaled copy.
     *
     * @param context Any context.
     * @param input   The source bitmap; it is not modified.
     * @return The blurred, scaled-down bitmap.
     */
    public static Bitmap rsBlur(final Context context, Bitmap input) {
        // The input is shrunk to 1/8 without filtering before the blur, so an 800x600 input
        // becomes 100x75, and the result keeps that reduced size.
        Bitmap outputBitmap = Bitmap.createScaledBitmap(input, Math.round(input.getWidth() * 0.125f),
                Math.round(input.getHeight() * 0.125f), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RenderScript rs = RenderScript.create(context);
            Allocation bitmapIn = Allocation.createFromBitmap(rs, outputBitmap);
            Allocation bitmapOut = Allocation.createTyped(rs, bitmapIn.getType());

            ScriptIntrinsicBlur blurFilter = ScriptIntrinsicBlur
                    .create(rs, Element.U8_4(rs));
            blurFilter.setInput(bitmapIn);

            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blurFilter.setRadius(25f);

            blurFilter.forEach(bitmapOut);

            // The blurred pixels are copied back into the scaled bitmap that is returned, and
            // destroying the context frees its native resources.
            bitmapOut.copyTo(outputBitmap);
            rs.destroy();
        } else {
            android.renderscript.RenderScript rs = android.renderscript.RenderScript.create(context);
            android.renderscript.Allocation bitmapIn = android.renderscript.Allocation.createFromBitmap(rs, outputBitmap);
            android.renderscript.Allocation bitmapOut = android.renderscript.Allocation.createTyped(rs, bitmapIn.getType());

            android.renderscript.ScriptIntrinsicBlur blurFilter = android.renderscript.ScriptIntrinsicBlur
                    .create(rs, android.renderscript.Element.U8_4(rs));
            blurFilter.setInput(bitmapIn);

            blurFilter.setRadius(25f);

            blurFilter.forEach(bitmapOut);

            bitmapOut.copyTo(outputBitmap);
            rs.destroy();
        }
        return outputBitmap;
    }

    public static Bitmap imageUrl2Bitmap(String url) {
        try {
            // Picasso's get() loads synchronously and refuses to run on the main thread; on any
            // failure a stack trace is printed and null is returned.
            return Picasso.get().load(url).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64字符串转成Bitmap类型
     */
    public static Bitmap base64ToBitmap(String data){
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below; bytes that
            // are not an image make decodeByteArray return null.
            byte[] decode = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
