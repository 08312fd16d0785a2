/*
 * Abstract command base for the GT family; adds no members to CmdBase.
 */
package com.teltalin.gtdollar.core.nlp_command.gt.base;

import com.teltalin.gtdollar.core.nlp_command.base.CmdBase;

abstract public class GTCmdBase extends CmdBase {

}
