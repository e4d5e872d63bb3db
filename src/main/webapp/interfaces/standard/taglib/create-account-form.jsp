<%@ page pageEncoding="UTF-8" %><%--
  bbUI:createAccountForm: the link that opens the self-registration page.
--%><div class="createAccount"><a href="${requestScope['createAccountForm.createAccountLink']}">Create Account</a></div>
