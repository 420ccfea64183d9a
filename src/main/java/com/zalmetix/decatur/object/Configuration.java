/*
 * Holds the client's settings in fields mirrored from the core's config store, where each value
 * lives under a section and key. getInstance loads one shared instance from the core on first use.
 * The copy constructor gives an editable copy, and save writes every field back under the same
 * section and key pairs and makes that object the shared instance. The string getters turn null
 * into empty text, except getPinServer, so equals can compare field by field.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration extends CoreInterfaceObject {
	/**
	 * Fallbacks passed to the core when it holds no port, tickle period or compression value.
	 */
	private static final int DEFAULT_DEFAULT_PORT = 5405;
	private static final int DEFAULT_TICKLE_PERIOD = 18;
	private static final boolean DEFAULT_COMPRESSION = true;
	
	/**
	 * Created lazily by getInstance and replaced by whichever object last saved successfully.
	 */
	private static Configuration sInstance;

	private String mControlName = "";
	private String mUserName = "";
	private String mMessageCaption = "";
	private boolean mUseCompression;
	private String mSubnetsForBrowse = "";
	private int mTicklePeriod;
	private int mDefaultPort;
	private String mSerialNumber;
	private String mSecurityKey = null;
	private String mRemoteKeyboard = "";
	private int mViewMode = -1;
	private int mControlMode = -1;
	private int mColorDepth = -1;
	private String mPinServer;
	
	/**
	 * Values for the remote keyboard layout; a fresh load falls back to KEYBOARD_GB when the core
	 * holds none.
	 */
	public static final String KEYBOARD_GB = "en-GB";
	public static final String KEYBOARD_US = "en-US";
	public static final String KEYBOARD_ES = "es-ES";
	public static final String KEYBOARD_DE = "de-DE";
	public static final String KEYBOARD_FR = "fr-FR";
	public static final String KEYBOARD_IT = "it-IT";
	public static final String KEYBOARD_OTHER = "generic";
	
	/**
	 * The argument matters only on the first successful call. With a null interface and no
	 * instance yet, the error is logged and null is returned, so a later call can still create the
	 * instance.
	 */
	public static Configuration getInstance(final CoreInterfaceable coreInterface) {
		if (sInstance == null) {
			if (coreInterface != null) {
				sInstance = new Configuration(coreInterface);
			} else {
				Log.e("Configuration", "CoreModImpl is null on getInstance()");
			}
		}
		return sInstance;
	}
	
	/**
	 * Copies through the getters, so null strings other than the pin server arrive as empty text,
	 * and the core interface is shared through super. Port and tickle period are assigned directly
	 * because their setters take strings.
	 */
	public Configuration(final Configuration configuration) {
		super(configuration);
		
		try {
			setControlName(configuration.getControlName());
			setUserName(configuration.getUserName());
			setMessageCaption(configuration.getMessageCaption());
			setUseCompression(configuration.isUseCompression());
			setSubnetsForBrowse(configuration.getSubnetsForBrowse());
			mTicklePeriod = configuration.getTicklePeriod();
			mDefaultPort = configuration.getDefaultPort();
			setSerialNumber(configuration.getSerialNumber());
			setSecurityKey(configuration.getSecurityKey());
			setKeyboard(configuration.getKeyboard());
			setViewMode(configuration.getViewMode());
			setControlMode(configuration.getControlMode());
			setColorDepth(configuration.getColorDepth());
			setPinServer(configuration.getPinServer());
		} catch (Exception e) {
			// A failure part way leaves the remaining fields at their initial values.
			Log.e("Configuration", "Exception occured when cloning: " + Log.getStackTrace(e));
		}
	}
	
	/**
	 * Each read passes a fallback for a missing key. If a read throws, such as a
	 * CoreMissingException from getCoreMod, the catch logs it and the later fields keep their
	 * initial values, so mViewMode, mControlMode and mColorDepth stay -1.
	 */
	private Configuration(final CoreInterfaceable coreInterface) {
		super(coreInterface);
		
		try {
			mControlName = getCoreMod().getConfigString("General", "DeviceName", "");
			mUserName = getCoreMod().getConfigString("General", "UserName", "");
			mMessageCaption = getCoreMod().getConfigString("General", "MessageCaption", "");
			mUseCompression = getCoreMod().getConfigBool("General", "UseCompression", DEFAULT_COMPRESSION);
			mDefaultPort = getCoreMod().getConfigInt("Connectivity", "DefaultPort", DEFAULT_DEFAULT_PORT);
			mTicklePeriod = getCoreMod().getConfigInt("Connectivity", "TicklePeriod", DEFAULT_TICKLE_PERIOD);
			mSubnetsForBrowse = getCoreMod().getConfigString("Connectivity", "SubnetsForBrowse", "");
			mPinServer = getCoreMod().getConfigString("Connectivity", "PINServer", "");
			mSerialNumber = getCoreMod().getConfigString("Security", "SerialNumber", "");
			mSecurityKey = getCoreMod().getConfigString("Security", "SecurityKey", "");
			mRemoteKeyboard = getCoreMod().getConfigString("Keyboard", "RemoteLayout", KEYBOARD_GB);
			mViewMode = getCoreMod().getConfigInt("View", "DefaultFormat", 0);
			mControlMode = getCoreMod().getConfigInt("View", "DefaultMode", 0);
			mColorDepth = getCoreMod().getConfigInt("View", "MaxColorDepth", 0);
		} catch (Exception e) {
			Log.e("Configuration", "Exception occured while creating Configuration: " + Log.getStackTrace(e));
		}
	}
	
	public int getColorDepth() {
		return mColorDepth;
	}
	
	public int getControlMode() {
		return mControlMode;
	}
	
	public String getControlName() {
		return mControlName == null ? "" : mControlName;
	}
	
	public int getDefaultPort() {
		return mDefaultPort;
	}

	public String getKeyboard() {
		return (mRemoteKeyboard == null) ? "" : mRemoteKeyboard;
	}
	
	public String getMessageCaption() {
		return mMessageCaption == null ? "" : mMessageCaption;
	}
	
	/**
	 * Unlike the other string getters, this returns the field unchanged, which can be null.
	 */
	public String getPinServer() {
		return mPinServer;
	}
	
	
	public String getSecurityKey() {
		return mSecurityKey == null ? "" : mSecurityKey;
	}
	
	public String getSerialNumber() {
		return (mSerialNumber == null) ? "" : mSerialNumber;
	}
	
	public String getSubnetsForBrowse() {
		return (mSubnetsForBrowse == null) ? "" : mSubnetsForBrowse;
	}
	
	public int getTicklePeriod() {
		return mTicklePeriod;
	}
	
	public String getUserName() {
		return mUserName == null ? "" : mUserName;
	}
	
	public int getViewMode() {
		return mViewMode;
	}
	
	public boolean isUseCompression() {
		return mUseCompression;
	}
	
	public void save() {
		try {
			// Fields are written raw rather than through the getters, so a null string is passed
			// to the core as null.
			getCoreMod().setConfigString("General", "DeviceName", mControlName);
			getCoreMod().setConfigString("General", "UserName", mUserName);
			getCoreMod().setConfigString("General", "MessageCaption", mMessageCaption);
			getCoreMod().setConfigBool("General", "UseCompression", mUseCompression);
			getCoreMod().setConfigInt("Connectivity", "DefaultPort", mDefaultPort);
			getCoreMod().setConfigInt("Connectivity", "TicklePeriod", mTicklePeriod);
			getCoreMod().setConfigString("Connectivity", "SubnetsForBrowse", mSubnetsForBrowse);
			getCoreMod().setConfigString("Connectivity", "PINServer", mPinServer);
			getCoreMod().setConfigString("Security", "SerialNumber", mSerialNumber);
			getCoreMod().setConfigString("Security", "SecurityKey", mSecurityKey);
			getCoreMod().setConfigString("Keyboard", "RemoteLayout", mRemoteKeyboard);
			getCoreMod().setConfigInt("View", "DefaultFormat", mViewMode);
			getCoreMod().setConfigInt("View", "DefaultMode", mControlMode);
			getCoreMod().setConfigInt("View", "MaxColorDepth", mColorDepth);

			// Reached only when every write succeeded; if one throws, the keys before it are
			// already written and the shared instance is unchanged.
			sInstance = this;
		} catch (Exception e) {
			Log.e("Configuration", "Exception occured while saving Configuration: " + Log.getStackTrace(e));
		}
	}

	public void setColorDepth(int colorDepth) {
		mColorDepth = colorDepth;
	}
	
	public void setControlMode(int controlMode) {
		mControlMode = controlMode;
	}
	
	public void setControlName(String controlName) {
		mControlName = controlName;
	}
	
	/**
	 * Blank or null input gives 0 and "5405" gives 5405. Text that is not an int, such as "54a" or
	 * a number beyond the int range, leaves the previous port unchanged because the parse error is
	 * swallowed.
	 */
	public void setDefaultPort(String defaultPort) {
		try {
			if (defaultPort == null || defaultPort.equals(""))
				mDefaultPort = 0;
			else
				mDefaultPort = Integer.parseInt(defaultPort);
		} catch (NumberFormatException numberFormatException) {
		}
	}
	
	public void setKeyboard(String keyboard) {
		 mRemoteKeyboard = keyboard;
	}
	
	public void setMessageCaption(String messageCaption) {
		mMessageCaption = messageCaption;
	}
	
	public void setPinServer(String server) {
		mPinServer = server;
	}
		
	public void setSecurityKey(final String securityKey) {
		mSecurityKey = securityKey;
	}
	
	public void setSerialNumber(String serialNumber) {
		mSerialNumber = serialNumber;
	}
	
	public void setSubnetsForBrowse(String subnets) {
		mSubnetsForBrowse = subnets;
	}
	
	/**
	 * Parses like setDefaultPort: blank or null sets 0, and unparsable text keeps the current
	 * period.
	 */
	public void setTicklePeriod(String ticklePeriod) {
		try {
			if (ticklePeriod == null || ticklePeriod.equals(""))
				mTicklePeriod = 0;
			else
				mTicklePeriod = Integer.parseInt(ticklePeriod);
		} catch (NumberFormatException e) {
		}
	}
	
	public void setUseCompression(boolean useCompression) {
		mUseCompression = useCompression;
	}
	
	public void setUserName(String userName) {
		mUserName = userName;
	}
	
	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
	}
	
	/**
	 * Compares the same fields that save writes, using the null-safe getters so strings can be
	 * compared with equals directly.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		
		try {
			if (o instanceof Configuration) {
				Configuration c = (Configuration)o;
				
				if (!getControlName().equals(c.getControlName())) return false;
				if (!getUserName().equals(c.getUserName())) return false;
				if (!getMessageCaption().equals(c.getMessageCaption())) return false;
				if (isUseCompression() != c.isUseCompression()) return false;
				if (getDefaultPort() != c.getDefaultPort()) return false;
				if (getTicklePeriod() != c.getTicklePeriod()) return false;
				if (!getSubnetsForBrowse().equals(c.getSubnetsForBrowse())) return false;
				if (!getSerialNumber().equals(c.getSerialNumber())) return false;
				if (!getSecurityKey().equals(c.getSecurityKey())) return false;
				if (!getKeyboard().equals(c.getKeyboard())) return false;
				if (getColorDepth() != c.getColorDepth()) return false;
				if (getControlMode() != c.getControlMode()) return false;
				if (getViewMode() != c.getViewMode()) return false;
				if (!getPinServer().equals(c.getPinServer())) return false;
				
				return true;
			} else {
				// CoreInterfaceObject does not override equals, so this is identity from Object,
				// which is false for any object that is not a Configuration.
				return super.equals(o);
			}
		} catch (Exception e) {
			// Any exception from a comparison ends in false rather than propagating.
			Log.e("Configuration", "Exception occured while comparing: " + Log.getStackTrace(e));
		
			return false;
		}
	}
	
	/**
	 * Returns empty text for a null or empty password without calling the core. Otherwise it sends
	 * a JSON object with Mode set to kEncryptSecurityKey and Password set to the password to
	 * convertPassword; a null result or any exception also yields empty text.
	 */
	public String getKeyFromPassword(String password) {
		if (password == null || password.equals("")) return "";
		
		String encryptionKey = "";
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("Mode", DecaturConstants.kEncryptSecurityKey);
			jo.put("Password", password);
		} catch (JSONException e) { }
		
		try {
			String encKey = getCoreMod().convertPassword(jo.toString());
			if (encKey != null) encryptionKey = encKey;
		} catch (Exception e) {
			Log.e("Configuration", "Exception getting key for password: " + Log.getStackTrace(e));
		}
		
		return encryptionKey;
	}
	
	/**
	 * Nothing to release, since this class never sets mToken.
	 */
	@Override
	public void destroy() {		
	}
}
