// Stand-in for the suite's session context: the token every service call carries.
package com.peldato.mes.core.domain;

public class ItacMesSessionContext
{
}
