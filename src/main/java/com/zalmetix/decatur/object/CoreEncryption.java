package com.zalmetix.decatur.object;

import android.content.Intent;
import android.util.Base64;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts values using parameters read from the core, and provides Intents containing an encrypted value.
 * The event injection version code is the version below which the legacy key is used.
 */

public class CoreEncryption extends CoreInterfaceObject {
	private static final byte[] EMPTY_SALT;
	private static final byte[] EMPTY_IV;
	
	private int mIterationCount;
	private int mKeyLength;
	private String mSecretKeyAlgorithm;
	private String mCipherAlgorithm;
	private String mSettingsKey;
	private String mSecretKeyAlgorithmSpec;
	private String mInjectionKey;
	private String mLegacyKey;
	private int mVersionCode;
	
	public CoreEncryption(CoreInterfaceable ci) {
		super(ci);
		
		try {
			int userID = getUserID();
			mIterationCount = getCoreMod().getTaggedInt(userID, DecaturConstants.tagIterationCount, -1);
			mKeyLength = getCoreMod().getTaggedInt(userID, DecaturConstants.tagKeyLength, -1);
			mVersionCode = getCoreMod().getTaggedInt(userID, DecaturConstants.tagEventInjectionVersionCode, -1);
			
			mSecretKeyAlgorithm = getCoreMod().getTaggedString(userID, DecaturConstants.tagSecretKeyAlgorithm, "");
			mCipherAlgorithm = getCoreMod().getTaggedString(userID, DecaturConstants.tagCipherAlgorithm, "");
			mInjectionKey = getCoreMod().getTaggedString(userID, DecaturConstants.tagUtilsInjectionKey, "");
			mLegacyKey = getCoreMod().getTaggedString(userID, DecaturConstants.tagUtilsLegacyKey, "");
			mSettingsKey = getCoreMod().getTaggedString(userID, DecaturConstants.tagSettingsKey, "");
			mSecretKeyAlgorithmSpec = getCoreMod().getTaggedString(userID, DecaturConstants.tagSecretKeyAlgorithmSpec, "");
		} catch (Exception e) {
			Log.e("CoreEncryption", "Exception occurred while creating CoreEncryption: " + Log.getStackTrace(e));
		}
	}
	
	/**
	 * Derives a secret key from the given password and salt.
	 * 
	 * @param password
	 * 	The password with which to generate a key
	 *  
	 * @param salt
	 * 	A salt array with which to generate a key
	 * 
	 * @return
	 * 	The derived key.
	 */
	private SecretKey deriveKey(String password, byte[] salt) {
	    try {
	        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, mIterationCount, mKeyLength);
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(mSecretKeyAlgorithm);
	        byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
	        return new SecretKeySpec(keyBytes, mSecretKeyAlgorithmSpec);
	    } catch (GeneralSecurityException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	
	/**
	 * Creates an Intent containing an encrypted NSValue. The key is chosen based on whether legacy utilities should be used.
	 * 
	 * @param version
	 * 	A version number, compared with the version code to decide whether the legacy key is used.
	 * 
	 * @return
	 * 	An Intent containing the salt array, IV array, and an encrypted NSValue.
	 * 
	 * @throws CoreMissingException
	 */
	public Intent createIntent(int version) throws CoreMissingException {
		Intent intent = new Intent();
		byte[] salt = generateSalt();
		byte[] iv = generateIV();
		boolean legacyUtils = this.isLegacyUtils(version);
		
		//Getting a fresh NSValue from the core.
		String value = String.valueOf(getCoreMod().getNSValue());
		
		//Encrypting the NSValue.
		String encryptedValue = encryptValue(value, legacyUtils, salt, iv);

		intent.putExtra("SALT", salt);
		intent.putExtra("IV", iv);
		intent.putExtra("VALUE", encryptedValue);

		return intent;
	}
	
	/**
	 * Decrypts the given encrypted string using the given password, salt array, and iv array. The encrypted string is Base64-decoded first.
	 * 
	 * @param encrypted
	 * 	The string to decrypt, as a Base64 string.
	 * 
	 * @param password
	 * 	A string password with which to decrypt.
	 * 
	 * @param salt
	 * 	A byte array salt with which to decrypt.
	 * 
	 * @param iv
	 * 	A byte array IV with which to decrypt.
	 * 
	 */	
	public String decrypt(String encrypted, String password, byte[] salt, byte[] iv) {
		SecretKey key = deriveKey(password, salt);
		byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);
		
		return decrypt(encryptedBytes, key, iv);
	}
	
	/**
	 * Decrypts the given encrypted string using the given password. The encrypted string is Base64-decoded first.
	 * An empty salt array and empty iv array is used for decryption.
	 * 
	 * @param encrypted
	 * 	The string to decrypt, as a Base64 string.
	 * 
	 * @param password
	 * 	A string password with which to decrypt.
	 * 
	 */	
	public String decrypt(String encrypted, String password) {
		return decrypt(encrypted, password, EMPTY_SALT, EMPTY_IV);
	}
	
	
	/**
	 * Decrypts the given encrypted byte array using the given SecretKey and iv array.
	 * 
	 * @param encrypted
	 * 	A byte array to decrypt.
	 * 
	 * @param key
	 * 	The SecretKey with which to decrypt.
	 * 
	 * @param iv
	 * 	A byte array IV with which to decrypt.
	 * 
	 * @return
	 * 	The decrypted UTF-8 string.
	 */
	public String decrypt(byte[] encrypted, SecretKey key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance(mCipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] plaintext = cipher.doFinal(encrypted);
			return new String(plaintext, "UTF-8"); 
	    } catch (GeneralSecurityException e) {
	        throw new RuntimeException(e);
	    } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
	}
	
	
	/**
	 * Decrypts the given value using the legacy key or the injection key.
	 * 
	 * @param value
	 * 	A string to decrypt.
	 * 
	 * @param legacyUtilities
	 * 	A boolean indicating if legacy utilities should be used.
	 * 
	 * @param salt
	 * 	A byte array salt with which to decrypt.
	 * 
	 * @param iv
	 * 	A byte array with which to decrypt.
	 * 
	 * @return
	 * 	The decrypted string.
	 */
	public String decryptValue(String value, boolean legacyUtilities, byte[] salt, byte[] iv) {
		String encryptionKey = legacyUtilities ? getLegacyKey() : getInjectionKey();

		return this.decrypt(value, encryptionKey, salt, iv);
	}
	
	@Override
	public void destroy() {}
	
	
	/**
	 * Encrypts the given string using the given SecretKey and iv array. A Base64 string is returned.
	 * 
	 * @param unencrypted
	 * 	The string to encrypt.
	 * 
	 * @param key
	 * 	The SecretKey with which to encrypt.
	 * 
	 * @param iv
	 * 	A byte array with which to encrypt.
	 * 
	 * @return
	 * 	The encrypted value as a Base64 string.
	 */
	public String encrypt(String unencrypted, SecretKey key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance(mCipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(unencrypted.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP); 
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Encrypts the given string using the given password, salt array, and iv array.
	 * 
	 * @param unencrypted
	 * 	The string to encrypt.
	 * 
	 * @param password
	 * 	The string password with which to encrypt.
	 * 
	 * @param salt
	 * 	A byte array salt with which to encrypt.
	 * 
	 * @param iv
	 * 	A byte array iv with which to encrypt.
	 * 
	 * @return
	 * 	The encrypted value as a Base64 string.
	 */
	public String encrypt(String unencrypted, String password, byte[] salt, byte[] iv) {
		SecretKey key = deriveKey(password, salt);
		return encrypt(unencrypted, key, iv);
	}
	
	/**
	 * Encrypts the given string using the given password. An empty salt array and empty iv array is used for encryption.
	 * 
	 * @param unencrypted
	 * 	The string to encrypt.
	 * 
	 * @param password
	 * 	The string password with which to encrypt.
	 * 
	 * @return
	 * 	The encrypted value as a Base64 string.
	 */
	public String encrypt(String unencrypted, String password) {
		return encrypt(unencrypted, password, EMPTY_SALT, EMPTY_IV);
	}
	
	/**
	 * Encrypts the given value using the legacy key or the injection key.
	 * 
	 * @param value
	 * 	The value to encrypt.
	 * 
	 * @param legacyUtilities
	 * 	A boolean indicating whether legacy utilities should be used for encryption.
	 * 
	 * @param salt
	 * 	A byte array salt with which to encrypt.
	 * 
	 * @param iv
	 * 	A byte array iv with which to encrypt.
	 * 
	 * @return
	 * 	The encrypted value as a Base64 string.
	 */
	public String encryptValue(String value, boolean legacyUtilities, byte[] salt, byte[] iv) {
		String encryptionKey = legacyUtilities ? getLegacyKey() : getInjectionKey();
		
		return this.encrypt(value, encryptionKey, salt, iv);
	}
	
	/**
	 * Generates a random 16-byte iv array.
	 * 
	 * @return
	 * 	The iv array.
	 */
	public byte[] generateIV() {
		SecureRandom random = new SecureRandom();
	    byte[] iv = new byte[16];
	    random.nextBytes(iv);
		return iv;
	}
	
	/**
	 * Generates a random 8-byte salt array.
	 * 
	 * @return
	 * 	The salt array.
	 */
	public byte[] generateSalt() {
		SecureRandom random = new SecureRandom();
	    byte[] salt = new byte[8];
	    random.nextBytes(salt);
		return salt;
	}

	public int getIterationCount() {
		return mIterationCount;
	}
	
	public String getCipherAlgorithm() {
		return mCipherAlgorithm;
	}
	
	public String getInjectionKey() {
		return mInjectionKey;
	}
	
	public String getLegacyKey() {
		return mLegacyKey;
	}
	
	public int getKeyLength() {
		return mKeyLength;
	}
	
	public String getSettingsKey() {
		return mSettingsKey;
	}
	
	public String getSecretKeyAlgorithm() {
		return mSecretKeyAlgorithm;
	}
	
	public String getSecretKeyAlgorithmSpec() {
		return mSecretKeyAlgorithmSpec;
	}
	
	public int getVersionCode() {
		return mVersionCode;
	}
	
	public boolean isLegacyUtils(int version) {
		return version < mVersionCode;
	}
	
	static {
	    EMPTY_SALT = new byte[8];
	    EMPTY_IV = new byte[16];
	}
}
