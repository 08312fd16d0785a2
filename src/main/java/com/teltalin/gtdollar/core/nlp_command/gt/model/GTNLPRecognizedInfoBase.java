/*
 * Abstract model base declaring no members for subclasses to inherit.
 */
package com.teltalin.gtdollar.core.nlp_command.gt.model;

abstract public class GTNLPRecognizedInfoBase {

}
