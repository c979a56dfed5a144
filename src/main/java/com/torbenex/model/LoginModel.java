/*
 * Saves and loads a UserPasswd object through SerializeHelper, using the USER_PASSWD_DATA file
 * name for both so that a read sees the last save.
 */
package com.torbenex.model;

import android.content.Context;
import android.util.Log;

import com.torbenex.persistence.SerializeHelper;
import com.torbenex.persistence.SerializeIndex;
import com.torbenex.persistence.UserPasswd;

import java.io.IOException;

/**
 * 操作类*/

public class LoginModel{
	/**
	 * 保存用户密码实体*/
	public void saveUserPasswd(Context cntext,UserPasswd passwd){
		try {
			SerializeHelper serializeHelper = new SerializeHelper(cntext,SerializeIndex.USER_PASSWD_DATA);
			serializeHelper.serializeObj(passwd);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("zhuanche","保存用户密码实体层出错");
		}
	}
	
	/**
	 * 将存储用户密码实例读取*/
	public UserPasswd readUserPasswd(Context cntext){
		UserPasswd passwd =null;
		try {
			SerializeHelper serializeHelper = new SerializeHelper(cntext,SerializeIndex.USER_PASSWD_DATA);
			// A missing file yields null, and IO or class errors below also fall through to return
			// null.
			if (serializeHelper.isNonExists()) {
				return null;
			}
			passwd= (UserPasswd) serializeHelper.deserializeObj();
		} catch (IOException e){
			Log.e("zhuanche","读取用户密码实体层出错 IO流出错");
			e.printStackTrace();
		}catch (ClassNotFoundException e2){
			Log.e("zhuanche","读取用户密码实体层出错 未找到类");
			e2.printStackTrace();
		}
		return passwd;
	}
}
