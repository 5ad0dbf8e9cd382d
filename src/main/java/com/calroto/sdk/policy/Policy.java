package com.calroto.sdk.policy;

/** A rule on the authenticated user's traffic; BLOCK hides messages sent by one user. */
public class Policy {

    public enum PolicyType {
        BLOCK
    }

    private final PolicyType policyType;
    private final String sentByUserId;

    Policy(PolicyType policyType, String sentByUserId) {
        this.policyType = policyType;
        this.sentByUserId = sentByUserId;
    }

    public static Builder builder(PolicyType type) {
        return new Builder(type);
    }

    public PolicyType getPolicyType() {
        return policyType;
    }

    public String getSentByUserID() {
        return sentByUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Policy)) {
            return false;
        }
        Policy other = (Policy) o;
        return policyType == other.policyType
                && (sentByUserId == null ? other.sentByUserId == null : sentByUserId.equals(other.sentByUserId));
    }

    @Override
    public int hashCode() {
        return policyType.hashCode() * 31 + (sentByUserId == null ? 0 : sentByUserId.hashCode());
    }

    @Override
    public String toString() {
        return policyType + ":" + sentByUserId;
    }

    public static class Builder {
        private final PolicyType type;
        private String sentByUserId;

        Builder(PolicyType type) {
            this.type = type;
        }

        public Builder sentByUserId(String userId) {
            sentByUserId = userId;
            return this;
        }

        public Policy build() {
            return new Policy(type, sentByUserId);
        }
    }
}
