/*
 * Checks whether an APK can be parsed by the package manager, reports free bytes on external
 * storage when mounted or else on the data partition, copies one file to another through channels,
 * and deletes a directory tree. Copy errors are printed, not thrown, so copyFile gives callers no
 * sign of failure. deleteDirectory recurses through its String overload, and each subfolder is
 * emptied before it is removed.
 */
package com.dalnovex.launcher.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	
	private static final String tag = FileUtils.class.getName();
	
	public static boolean isInvalidApk(Context context, String apkFilePath, String pkgName) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageArchiveInfo(apkFilePath,
				PackageManager.GET_SIGNATURES);

		// Any archive the package manager cannot read into package info with application info
		// counts as invalid.
		if (info == null || info.applicationInfo == null)
			return true;

		return false;
	}
	
	
	public static long getAvailableSize() {
		String path="";
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			path=Environment.getExternalStorageDirectory().getPath();
		else
			path=Environment.getDataDirectory().getPath();
		
		LogUtils.d("检测的磁盘，root="+path);
		
		File path2 = new File(path);
		StatFs stat = new StatFs(path2.getPath());
		
		// Four blocks are held back from the available count. Both factors are ints, and the 4L
		// makes the product a long: block size 4096 with 1000 available blocks gives 4096 * 996 =
		// 4079616 bytes.
		long nSDFreeSize = stat.getBlockSize() * (stat.getAvailableBlocks()-4L);
		LogUtils.d("磁盘剩余的空间，nAvailableCount="+nSDFreeSize);
		return nSDFreeSize;
	}
	
	
	public static void copyFile(File src, File dst) {
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inStream = new FileInputStream(src);
			outStream = new FileOutputStream(dst);
			inChannel = inStream.getChannel();
			outChannel = outStream.getChannel();
			// Copies the whole source from offset 0 in one call; FileOutputStream has already
			// created or truncated dst.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (inChannel != null) {
					inChannel.close();
				}
				if (outStream != null) {
					outStream.close();
				}
				if (outChannel != null) {
					outChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean deleteDirectory(String fileName) {
		return deleteDirectory(new File(fileName));
	}

	/**
	 * Returns false for null, missing or non-directory input. Otherwise it returns true only if at
	 * least one subdirectory was found. Results of file deletion are ignored. The folder itself
	 * is deleted after its contents.
	 */
	public static boolean deleteDirectory(File file) {
		boolean flag = false;
		if (file == null) {
			return flag;
		}
		if (!file.exists() || !file.isDirectory()) {
			return flag;
		}
		String[] filelist = file.list();
		File temp = null;
		for (int i = 0; i < filelist.length; i++) {
			// Avoids a doubled separator when the path already ends with one, as a root path does.
			if (file.getAbsolutePath().endsWith(File.separator)) {
				temp = new File(file.getAbsolutePath() + filelist[i]);
			} else {
				temp = new File(file.getAbsolutePath() + File.separator
						+ filelist[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// The recursive call empties and removes the subfolder before this folder's own
				// delete at the end.
				deleteDirectory(file.getAbsolutePath() + File.separator
						+ filelist[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		file.delete();
		return flag;
	}
}
