/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenranor.mobile.core.layer.policy;

class EmptyPolicyHolder {
}
