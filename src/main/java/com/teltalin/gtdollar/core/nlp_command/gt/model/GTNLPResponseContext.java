/*
 * Model class with no fields or methods; only a named type.
 */
package com.teltalin.gtdollar.core.nlp_command.gt.model;

public class GTNLPResponseContext {

}
