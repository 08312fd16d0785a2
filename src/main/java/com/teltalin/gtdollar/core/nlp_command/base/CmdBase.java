/*
 * Abstract root of commands, holding text and display caches marked transient so serialization
 * skips them.
 */
package com.teltalin.gtdollar.core.nlp_command.base;

import com.teltalin.gtdollar.core.nlp_display.base.NLPDisplayBase;

abstract public class CmdBase {

    private transient String cachedText = null;
    private transient NLPDisplayBase cachedDisplay = null;

}
