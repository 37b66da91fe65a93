// 进程间保活连接，只需要连接本身，没有方法
package com.tencent.qs.kuaibao;

interface IProcessConnection {
}
