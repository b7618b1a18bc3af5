// Stand-in for the chat service SDK's EMEventListener: the type of a listener for incoming chat events.
// The device-only stand-in receives nothing from a server, so it never calls one.
package com.easemob;

public interface EMEventListener {
}
