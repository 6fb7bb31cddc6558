/*
 * Parses JSON text into an instance of the given class with Gson, and picks the parse path from
 * the first character.
 */
package com.example.ershoushebei.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtil {


    public static <T> T convertData(String jsonData, Class<T> classOfT){
        T mT = null;
        //通过json的第一个字符判断是数组还是对象
        //创建gson对象
        Gson gson = new Gson();
        if(jsonData.startsWith("{")){
            mT = gson.fromJson(jsonData, classOfT);
        }else if(jsonData.startsWith("[")){
            //用gson提供的TypeToken来实例化Type对象
            Type type = TypeToken.get(classOfT).getType();
            mT = gson.fromJson(jsonData, type);
        }
        // Stays null when the text starts with neither "{" nor "[". For example, " {}" with a
        // leading space returns null, and a null jsonData throws.
        return mT;
    }
}
