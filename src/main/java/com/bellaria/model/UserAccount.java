package com.bellaria.model;

/**
 * Stand-in for the reader's sign-in service (the account that holds the user's id, key and
 * coins). No sign-in exists in the code, so this answers "no account": empty uid and ukey, and 0
 * coins, which keeps every priced chapter behind the purchase check.
 */
public class UserAccount {

	private static UserAccount instance = new UserAccount();

	public static UserAccount getInstance() {
		return instance;
	}

	public int getCoins() {
		return 0;
	}

	public String getUid() {
		return "";
	}

	public String getUkey() {
		return "";
	}
}
