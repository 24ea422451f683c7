package it.qualebex.network.rest.multipart;

/**
 * One file part of a multipart body.
 */
public class FileData {

	public final String fileName;
	public final String mimeType;
	public final byte[] content;

	public FileData(String fileName, String mimeType, byte[] content) {
		this.fileName = fileName;
		this.mimeType = mimeType;
		this.content = content;
	}
}
