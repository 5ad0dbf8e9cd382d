/*
 * Relays the Layer's authentication outcome to the owning LayerAuthenticator's request and then
 * calls cleanUp to detach both of its listeners. A deauthentication or any error is reported as
 * onError.
 */
package com.fenranor.mobile.core.layer.authentication;

import com.fenranor.mobile.core.layer.Layer;

class AuthenticatorAuthListener implements Layer.LayerAuthenticationListener {
  final LayerAuthenticator authenticator;

  AuthenticatorAuthListener(LayerAuthenticator authenticator) {
    this.authenticator = authenticator;
  }

  @Override
  public void onAuthenticated() {
    authenticator.request.onAuthenticated();
    authenticator.cleanUp();
  }

  @Override
  public void onDeauthenticated() {
    // A deauthentication during an attempt counts as failure; the Layer.Level given to onError is
    // not passed on.
    authenticator.request.onError();
    authenticator.cleanUp();
  }

  @Override
  public void onError(Layer.Level level) {
    authenticator.request.onError();
    authenticator.cleanUp();
  }
}
