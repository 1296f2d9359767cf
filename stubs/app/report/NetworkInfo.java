/*
 * Stand-in for the bundled analytics SDK's report type NetworkInfo, which can't be had: the network the device is on and where it is.
 */
package app.report;

public class NetworkInfo {
	private AccessType accessType;
	private String accessSubtype;
	private String country;
	private String carrier;
	private String carrierName;
	private int timeZone;
	private UserProfile userProfile;

	public AccessType getAccessType() {
		return accessType;
	}

	public void setAccessType(AccessType accessType) {
		this.accessType = accessType;
	}

	public void setAccessSubtype(String accessSubtype) {
		this.accessSubtype = accessSubtype;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
}
