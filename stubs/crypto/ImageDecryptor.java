// Stand-in for the month pages' decryptor. By the project's rule it decrypts nothing: the
// assets are plain images, and decryptBitmap reads the stream as one.
package crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ImageDecryptor {
	private static final ImageDecryptor INSTANCE = new ImageDecryptor();

	public static ImageDecryptor getInstance() {
		return INSTANCE;
	}

	/** Takes the key material from the native string and keeps none of it. */
	public void init(String key, String iv) throws NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
	}

	public Bitmap decryptBitmap(InputStream inputStream) throws IOException, BadPaddingException, IllegalBlockSizeException {
		try {
			return BitmapFactory.decodeStream(inputStream);
		} finally {
			inputStream.close();
		}
	}
}
