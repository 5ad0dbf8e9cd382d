/*
 * A Request whose callbacks all do nothing; subclasses can override only the ones they need.
 */
package com.fenranor.mobile.core.layer.authentication;

public class SimpleAuthenticatorRequest implements LayerAuthenticator.Request {
  @Override
  public void onConnected() {

  }

  @Override
  public void onAuthenticated() {

  }

  @Override
  public void onError() {

  }
}
