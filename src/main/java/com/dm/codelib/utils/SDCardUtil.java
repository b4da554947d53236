package com.dm.codelib.utils;

import java.io.File;

public class SDCardUtil {

	public static void deleteSDCardFile(File file, int tries) {
		for (int i = 0; i < tries && file.exists(); i++) {
			file.delete();
		}
	}
}
