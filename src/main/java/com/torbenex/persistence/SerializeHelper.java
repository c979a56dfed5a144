/*
 * Stores one Java-serialized object per file in the app's private files directory. serializeObj
 * writes it with openFileOutput and deserializeObj reads it back. The File field built from
 * getFilesDir points at the same path, so the existence, delete and size checks see the files
 * those streams use.
 */
package com.torbenex.persistence;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 序列化读取帮助类*/

public class SerializeHelper {
	private Context context;
	private String fileName;
	private File file;

	public SerializeHelper(Context context, String fileName) throws IOException {
		this.context = context;
		this.fileName = fileName;
		this.file = new File(context.getFilesDir(), fileName);
	}

	/**
	 * 序列化对象
	 */
	public boolean serializeObj(Object obj) throws IOException {
		boolean flag = false;
		// A null object writes nothing and returns false; otherwise MODE_PRIVATE replaces any
		// previous contents.
		if (obj != null) {
			FileOutputStream fos = context.openFileOutput(this.fileName,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos= new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
			oos.close();
			fos.close();
			flag = true;
		}
		return flag;
	}

	/**
	 * 反序列化对象
	 */
	public Object deserializeObj() throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		FileInputStream fis = context.openFileInput(this.fileName);
		ObjectInputStream ois = new ObjectInputStream(fis);
		try {
			return ois.readObject();
		} finally {
			// Closing the object stream also closes the underlying file stream.
			ois.close();
		}
	}

	// 是否存在
	public boolean isExists() {
		return this.file.exists();
	}

	// 是否不存在
	public boolean isNonExists() {
		return !this.file.exists();
	}

	// 删除
	public void deleteFile() {
		if (this.isExists()) {
			this.file.delete();
		} else {
			Log.e("torbenex","要删除的文件不存在");
		}
	}

	// 文件可读字节数，不存在时返回-1
	public int getAvailable() throws IOException {
		if (this.isNonExists()) {
			return -1;
		} else {
			FileInputStream fileInputStream = context
					.openFileInput(this.fileName);
			// available on a local file stream gives its remaining byte count, which here is the
			// whole file size.
			int available = fileInputStream.available();
			fileInputStream.close();
			return available;
		}
	}
}
