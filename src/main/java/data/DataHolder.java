package data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One text file in the app's private storage.
 */
public class DataHolder {
	private Context context;
	private String fileName;

	public DataHolder(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	/** Replaces the file's content with data */
	public void saveDataInFile(String data) {
		try {
			// MODE_PRIVATE truncates, so the new data replaces the old content rather than adding
			// to it.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException e) {
			// The failure is only printed; the caller gets no sign that nothing was saved.
			System.err.println("DataHolder: cannot write " + fileName + ": " + e);
		}
	}

	/** The file's content, or null when it was never written */
	public String getDataFromFile() {
		try {
			FileInputStream in = context.openFileInput(fileName);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// Reads in 1 KiB chunks, so a file of any length is read whole.
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				content.write(buffer, 0, count);
			}
			in.close();
			// Decoded as UTF-8 to match saveDataInFile; any read error also gives null.
			return content.toString("UTF-8");
		} catch (IOException e) {
			// FileNotFoundException too: the file was never written
			return null;
		}
	}
}
