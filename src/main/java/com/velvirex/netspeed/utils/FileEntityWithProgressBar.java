/*
 * Upload body that streams a file in chunks of LoaderManager.CHUNK bytes and reports each chunk to
 * InetTest.sendMsg, so the progress bar moves during the upload. It stops once
 * LoaderManager.interrupt() has set the shared flag.
 */
package com.velvirex.netspeed.utils;

import com.velvirex.netspeed.model.InetTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * A file body written in chunks, each reported to the progress bar through InetTest.sendMsg.
 */
public class FileEntityWithProgressBar extends FileEntity {

	public FileEntityWithProgressBar(File file, String contentType) {
		super(file, contentType);
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[LoaderManager.CHUNK];
			int read;
			while ((read = in.read(buffer)) != -1) {
				// Checked before every write, so an interrupt ends the upload with an exception
				// rather than sending a shortened body.
				if (LoaderManager.interruptFlag)
					throw new IOException("upload interrupted");
				outstream.write(buffer, 0, read);
				InetTest.sendMsg(read);
			}
			outstream.flush();
		} finally {
			// Runs in finally, so the file is also closed when the interrupt throws.
			in.close();
		}
	}
}
