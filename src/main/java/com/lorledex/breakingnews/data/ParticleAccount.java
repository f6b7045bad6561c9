package com.lorledex.breakingnews.data;

/** The user's account: userId below 0 means none. */
public class ParticleAccount {
    public int userId = -1;
    public int accountType;
    public int dummy;
}
