/*
 * Registers sub-checks A and B under one parent check when initialized.
 */
package cn.alravio.general.ac.check.impl.badpackets

import cn.alravio.general.ac.check.AbstractCheck

class BadPacket: AbstractCheck("BadPacket") {
    override fun init() {
        addSub(BadPacketA(this))
        addSub(BadPacketB(this))
    }
}
