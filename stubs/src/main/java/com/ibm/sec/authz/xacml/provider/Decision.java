/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the four XACML decisions, printed as XACML writes them.
 */
package com.ibm.sec.authz.xacml.provider;

public enum Decision {
    PERMIT("Permit"), DENY("Deny"), INDETERMINATE("Indeterminate"), NOT_APPLICABLE("NotApplicable");

    private final String text;

    Decision(String text) {
        this.text = text;
    }

    static Decision fromText(String text) {
        for (Decision decision : values()) {
            if (decision.text.equals(text)) {
                return decision;
            }
        }
        throw new IllegalArgumentException("Unknown XACML decision: " + text);
    }

    public String toString() {
        return text;
    }
}
