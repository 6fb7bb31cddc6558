/*
 * Turns a file path, a File or a content Uri into a Base64 string using Android's Base64 with
 * DEFAULT flags, so the output contains line breaks. Each method reads the whole content into
 * memory first. Each one returns null instead of throwing when the source cannot be opened or
 * read.
 */
package com.example.ershoushebei.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageBase64 {


    public static String imageToBase64(String filePath) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(filePath);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的换行字符，用Base64将字符数组转成字符串返回
            result = Base64.encodeToString(data, Base64.DEFAULT);
            // The finally block still runs after this return, so the stream is closed on success
            // as well as on failure.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            // Only the bytes actually read are encoded, using the count that read returns rather
            // than the array length.
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Reads through the ContentResolver, so it also works for content Uris that have no file path.
     * Any exception is swallowed, and the method then returns null.
     */
    private  String fileBase64String(Context context, Uri uri) {
        String base64String = null;
        try {
            InputStream ins = context.getContentResolver().openInputStream(uri);
            //将输入流包装成字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //定义一个字节数组
            byte[] buffer = new byte[1024];

            int count;
            // Copies in chunks of up to 1024 bytes until read returns -1. For example, a 2500-byte
            // stream may come in as 1024, 1024 and 452.
            while ((count = ins.read(buffer)) >= 0) {
                baos.write(buffer, 0, count);
            }
            //关闭输入流
            ins.close();
            //调用Base64的android版本工具类，返回字符串数据
            base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return base64String;
    }

}
