<%@ page contentType="text/html; charset=UTF-8" %><%-- The login form's check before it is posted: a user name and a password must be given. --%>
<script type="text/javascript">
function validate_form(form)
{
  if (form.user_id.value.replace(/^\s+|\s+$/g, '') == '' || form.password.value == '')
  {
    alert('Enter a user name and a password.');
    return false;
  }
  return true;
}
</script>
