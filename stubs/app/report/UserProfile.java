/*
 * Stand-in for the bundled analytics SDK's report type UserProfile, which can't be had: what the app tells about its user.
 */
package app.report;

public class UserProfile {
	private int age;
	private int gender;
	private String userId;
	private String idSource;

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIdSource(String idSource) {
		this.idSource = idSource;
	}
}
