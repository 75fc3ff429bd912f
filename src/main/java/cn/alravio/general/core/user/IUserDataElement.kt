/*
 * Per-user data tied to the service that owns it.
 */
package cn.alravio.general.core.user

import cn.alravio.general.core.service.IService

interface IUserDataElement {
    val user: User
    val service: IService
}
