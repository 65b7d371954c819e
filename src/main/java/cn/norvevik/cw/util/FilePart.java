package cn.norvevik.cw.util;

import java.io.InputStream;

/**
 * A file parameter of RequestParams: its stream, name and content type (either may be null).
 */
public class FilePart {
	InputStream inputStream;
	String fileName;
	String contentType;

	public FilePart(InputStream inputStream, String fileName, String contentType) {
		this.inputStream = inputStream;
		this.fileName = fileName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName != null ? fileName : "nofilename";
	}
}
