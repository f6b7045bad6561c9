// Stand-in for Facebook Audience Network's Ad: what a callback reports on.
package com.facebook.ads;

public interface Ad {
}
