/*
 * Empty package-private class that declares no fields or methods.
 */
package com.teltalin.gtdollar.core.model.Google.base;

class GoogleErrorNode {
}
